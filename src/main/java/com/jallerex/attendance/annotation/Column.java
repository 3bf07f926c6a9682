/*
 * Marks a field with the name of the table column it maps to, read at runtime by reflection when
 * query rows are turned into objects.
 */
package com.jallerex.attendance.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 类中属性对应表中字段的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Must equal the column name exactly as the cursor reports it, since lookups are by exact key.
     */
    String value();
}
