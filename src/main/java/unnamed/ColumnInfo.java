package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the database column of a model field; DatabaseIO reads it when it writes a row and when it
 * fills a model from a cursor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnInfo {
    String value() default "";

    boolean skipOnInsert() default false;

    boolean skipOnRead() default false;

    boolean storeAsJsonString() default false;

    boolean ignoreNullOrZeroOnInsert() default false;
}
