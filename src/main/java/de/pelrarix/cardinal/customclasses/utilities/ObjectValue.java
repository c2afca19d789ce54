/*
 * Wraps any object and converts it by parsing its toString() form: the numeric getters throw
 * NumberFormatException on text they cannot parse, while asBoolean returns true only for "true",
 * ignoring case.
 */
package de.pelrarix.cardinal.customclasses.utilities;

public class ObjectValue {

	private Object value;

	public ObjectValue(Object value){
		this.value = value;
	}

	public String asString(){
		return value.toString();
	}

	public short asShort(){
		return Short.parseShort(value.toString());
	}

	public int asInteger(){
		return Integer.parseInt(value.toString());
	}

	public long asLong(){
		return Long.parseLong(value.toString());
	}

	public double asDouble(){
		return Double.parseDouble(value.toString());
	}

	public float asFloat(){
		return Float.parseFloat(value.toString());
	}

	public boolean asBoolean(){
		return Boolean.parseBoolean(value.toString());
	}
}
