package de.pelrarix.cardinal.customclasses.utilities;

/**
 * Parses the stored object's toString form. The numeric getters throw NumberFormatException on
 * text that does not parse.
 */
public class ObjectValue {

	private Object obj;

	public ObjectValue(Object obj){
		this.obj = obj;
	}

	public String asString(){
		return obj.toString();
	}

	public short asShort(){
		return Short.parseShort(obj.toString());
	}

	public int asInteger(){
		return Integer.parseInt(obj.toString());
	}

	public long asLong(){
		return Long.parseLong(obj.toString());
	}

	public double asDouble(){
		return Double.parseDouble(obj.toString());
	}

	public float asFloat(){
		return Float.parseFloat(obj.toString());
	}

	/**
	 * Any text other than "true", ignoring case, gives false.
	 */
	public boolean asBoolean(){
		return Boolean.parseBoolean(obj.toString());
	}
}
