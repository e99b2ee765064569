// Working replacement for ksoap2-android's request property: a named value sent as one element.
package org.ksoap2.serialization;

public class PropertyInfo {

	String name;
	Object value;
	Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
