package unnamed;

import com.aldalor.framework.database.impl.finaldb.annotation.Table;
import com.aldalor.netauction.core.model.NewCarModel;

import java.io.Serializable;

/**
 * Mapped to the t_brand table by the database annotation.
 */
@Table(name = "t_brand")
public class FilterOption implements Serializable {
	private NewCarModel carModel;
	private int minValue;
	private int maxValue;
	private String name;
	private String code;
	private int count;
	private String key;
	/**
	 * Public and written directly by callers; no constructor sets it.
	 */
	public int position;
	private Object extra;
	public FilterOption() {}

	public FilterOption(String name, String code, int count) {
		this.name = name;
		this.code = code;
		this.count = count;
	}

	public FilterOption(String name, String code) {
		this.name = name;
		this.code = code;
	}

	/**
	 * Range options leave code null. Only name, bounds and count are set.
	 */
	public FilterOption(String name, int minValue, int maxValue, int count) {
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.count = count;
	}

	/**
	 * @return the minValue
	 */
	public int getMinValue() {
		return minValue;
	}

	/**
	 * @return the maxValue
	 */
	public int getMaxValue() {
		return maxValue;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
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
		// The hash comes from key, with 0 for a null key.
		return key != null ? key.hashCode() : 0;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null || this.getClass() != obj.getClass()) return false;

		FilterOption option = (FilterOption) obj;
		// Equality is by name alone, so name must be non-null on the receiving object.
		if(!this.name.equals(option.name)) return false;
		return true;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

    public NewCarModel getCarModel() {
        return carModel;
    }

    public void setCarModel(NewCarModel carModel) {
        this.carModel = carModel;
    }
	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

}
