/** Stand-in: the name the app's sources give to androidx.annotation.RawRes. */
package androidx.annotation; public @interface s0 {}
