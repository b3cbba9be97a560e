/*
 * Wraps a JsonInterface holder that is never null after construction: a null argument is replaced
 * with a new DefaultJsonInterface. Name and text come from that holder, and subclasses supply
 * toJson. Two configurations are equal only when the configuration classes and holder classes both
 * match and the holder's isSameAs accepts the pair.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConfiguration {
	private Logger log = Logger.getInstance().withTag(this);
	public JsonInterface data;

	public String getName() {
		return data.getKey();
	}

	public BaseConfiguration(JsonInterface data) {
		super();
		if(null == data) {
			data = new DefaultJsonInterface();
		}
		this.data = data;
	}

	@Override
	public String toString() {
		return data.toString();
	}

	public abstract JSONObject toJson();

	private String toIndentedString(int places) {
		String result;
		try {
			result = data.toJson().toString(places);
		} catch (JSONException e) {
			log.warn(e.getMessage());
			log.exception(e);
			result = data.getKey();
		}
		return result;
	}

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if(null == obj || this.getClass() != obj.getClass()) {
            result = false;
        } else {
            BaseConfiguration other = (BaseConfiguration)obj;
            // The other side's holder does the comparison, receiving this holder and this
            // configuration's toJson result; a holder class mismatch short-circuits to false.
            result = this.data.getClass() == other.data.getClass() ? other.data.isSameAs(this.data, this.toJson()) : false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Equal configurations always share both classes, so hashing on them stays consistent with equals.
        return 31 * this.getClass().hashCode() + this.data.getClass().hashCode();
    }
}
