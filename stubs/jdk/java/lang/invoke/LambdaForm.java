// Compile-time stand-in for the JDK's internal LambdaForm: only the nested annotation Hidden that
// Hidden0 names (JDK 17 has none). Given to javac with --patch-module java.base; never run.
package java.lang.invoke;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class LambdaForm {
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Hidden {
    }
}
