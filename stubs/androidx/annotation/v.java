/** Stand-in: the name the app's sources give to androidx.annotation.FloatRange. */
package androidx.annotation; public @interface v { double from() default Double.NEGATIVE_INFINITY; double to() default Double.POSITIVE_INFINITY; }
