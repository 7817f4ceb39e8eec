/** Stand-in: the name the app's sources give to androidx.annotation.NonNull. */
package androidx.annotation; public @interface m0 {}
