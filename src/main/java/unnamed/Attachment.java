/*
 * Serializable holder of public fields that callers read and write directly; the three-argument
 * constructor sets only code, name and value, leaving the rest null or zero.
 */
package unnamed;

import java.io.Serializable;

public class Attachment implements Serializable {
    public String code;
    public String name;
    public String value;
    public String description;
    public String label;
    public int count;
    public String remark;
    public int sortOrder;

    public Attachment(String code, String name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public Attachment() {
    }
}
