/*
 * Holds a code with a value and a percent; the constructor takes value before percent.
 */
package unnamed;

public class YkData {
    public String code;
    public double percent;
    public double value;

    public YkData(String code, double value, double percent) {
        this.code = code;
        this.percent = percent;
        this.value = value;
    }
}
