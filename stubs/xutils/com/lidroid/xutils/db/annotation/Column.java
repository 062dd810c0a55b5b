// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's callers.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the column of a field (otherwise the field's name). */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * Unlike xUtils, this stub has no defaultValue attribute.
	 */
	String column();
}
