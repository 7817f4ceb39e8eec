/** Stand-in: the name the app's sources give to androidx.annotation.IntRange. */
package androidx.annotation; public @interface e0 { long from() default Long.MIN_VALUE; long to() default Long.MAX_VALUE; }
