/*
 * Holds nine string values, one per known field id; setSlot and getSlot map each id to a fixed
 * array index through matching switches.
 */
package unnamed;

public class FieldValueStore {
    private String[] values = null;
    /**
     * Each id's slot is its position in this array, e.g. 2106 sits at index 7 and 2168 at index 0.
     * Both switches hard-code the same positions, so reordering or adding an id here means editing
     * setSlot and getSlot too.
     */
    private static final int[] FIELD_IDS = new int[] { 2168, 2169, 2167, 2171, 2170, 2176, 2172, 2106, 2213 };

    public FieldValueStore() {
        // The length follows FIELD_IDS, giving nine slots that stay null until set.
        this.values = new String[FIELD_IDS.length];
    }

    public void setSlot(int key, String value) {
        // An id that is not listed matches no case, so the value is dropped without error.
        switch(key) {
            case 2106: {
                this.values[7] = value;
                break;
            }
            case 2167: {
                this.values[2] = value;
                break;
            }
            case 2168: {
                this.values[0] = value;
                break;
            }
            case 2169: {
                this.values[1] = value;
                break;
            }
            case 2170: {
                this.values[4] = value;
                break;
            }
            case 2171: {
                this.values[3] = value;
                break;
            }
            case 2172: {
                this.values[6] = value;
                break;
            }
            case 2176: {
                this.values[5] = value;
                break;
            }
            case 2213: {
                this.values[8] = value;
                break;
            }
        }
    }

    public String getSlot(int key) {
        String value = null;
        // An unknown id and a known id that was never set both return null, so callers cannot tell
        // them apart.
        switch(key) {
            case 2106: {
                value = this.values[7];
                break;
            }
            case 2167: {
                value = this.values[2];
                break;
            }
            case 2168: {
                value = this.values[0];
                break;
            }
            case 2169: {
                value = this.values[1];
                break;
            }
            case 2170: {
                value = this.values[4];
                break;
            }
            case 2171: {
                value = this.values[3];
                break;
            }
            case 2172: {
                value = this.values[6];
                break;
            }
            case 2176: {
                value = this.values[5];
                break;
            }
            case 2213: {
                value = this.values[8];
                break;
            }
        }

        return value;
    }
}
