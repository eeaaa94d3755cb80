package share0.hidden;

import java.lang.invoke.LambdaForm;

import jdk.internal.vm.annotation.Hidden;

/**
 * Every method is native, so a matching native implementation must be bound before the first call,
 * or it throws UnsatisfiedLinkError.
 */
public class Hidden0 {
  
  /**
   * Both annotations keep these frames out of stack traces.
   */
  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_0_100(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_1_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_2_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_3_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_4_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_5_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_6_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_7_20(Class ownerClass);

  @Hidden
  @LambdaForm.Hidden
  public static native void special_clinit_8_20(Class ownerClass);
}
