/** Stand-in: the name the app's sources give to androidx.annotation.CheckResult. */
package androidx.annotation; public @interface j {}
