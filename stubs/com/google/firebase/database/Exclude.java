// Stand-in for Firebase's @Exclude (stubs/): a bean getter, setter or public field marked with it is
// neither written to nor read from the in-process database (see Mapper).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
