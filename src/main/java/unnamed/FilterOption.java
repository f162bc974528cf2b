/*
 * Describes one selectable filter choice: a display name with either a string value or a min and
 * max range, plus a type, a public mode, an optional car model and an arbitrary data object. Two
 * options are equal when their names are equal. The class is Serializable and carries a database
 * Table annotation.
 */
package unnamed;

import com.aldalor.framework.database.impl.finaldb.annotation.Table;
import com.aldalor.netauction.core.model.NewCarModel;

import java.io.Serializable;

@Table(name = "t_brand")
public class FilterOption implements Serializable {
	private NewCarModel carModel;
	private int minValue;
	private int maxValue;
	private String name;
	private String value;
	private int type;
	private String key;
	/**
	 * Public and set by no constructor, so it starts at 0 unless assigned directly.
	 */
	public int mode;
	private Object data;
	public FilterOption() {}

	public FilterOption(String name, String value, int type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	/**
	 * type keeps its default of 0 and the range bounds stay 0.
	 */
	public FilterOption(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Range options leave value null. Only name, bounds and type are set.
	 */
	public FilterOption(String name, int minValue, int maxValue, int type) {
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.type = type;
	}

	/**
	 * @return the minValue
	 */
	public int getMin() {
		return minValue;
	}

	/**
	 * @return the maxValue
	 */
	public int getMax() {
		return maxValue;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
	    this.name = name;
	}
	
	@Override
	public int hashCode() {
		return key != null ? key.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		// Requires the exact same class, so an instance of a subclass never equals a FilterOption.
		if(obj == null || this.getClass() != obj.getClass()) return false;

		FilterOption option = (FilterOption) obj;
		// Equality compares only names, ignoring value, range and type; this side's name must be
		// non-null or equals throws NullPointerException.
		if(!this.name.equals(option.name)) return false;
		return true;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    public NewCarModel getCarModel() {
        return carModel;
    }

    public void setCarModel(NewCarModel carModel) {
        this.carModel = carModel;
    }
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
