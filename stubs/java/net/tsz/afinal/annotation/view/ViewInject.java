/*
 * Small working replacement for the afinal view-injection annotation (outside library, not served
 * by a registry): the attributes the app uses. FinalActivity binds the fields after setContentView.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** view id looked up with findViewById */
    int id();

    /** name of a method(View) called on click */
    String click() default "";

    /** name of a method(AdapterView, View, int, long) called on item click */
    String itemClick() default "";
}
