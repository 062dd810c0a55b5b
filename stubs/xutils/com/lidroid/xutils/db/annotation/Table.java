// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's callers.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the table of a class (otherwise its simple name). */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * Unlike xUtils, this stub has no execAfterTableCreated attribute.
	 */
	String name();
}
