package rogo.iot.module.platform.dao;

/**
 * Turns a field of a type the store has no column for into the text stored, and back.
 */
public interface DaoColumnConverter {
    /**
     * Must round-trip: fromStringToOBj of this text gives an equal value.
     */
    String fromObjToString(Object obj);

    Object fromStringToOBj(String str);
}
