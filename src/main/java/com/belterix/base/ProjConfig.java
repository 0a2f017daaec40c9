/*
 * Build-wide constants: a release-build flag and the picture directory names for release and test
 * builds.
 */
package com.belterix.base;

public class ProjConfig {
    public static final boolean PRODUCT_ENV				= true;		//是否是上线版本

    public static final String PRODUCT_PIC_DIR				= "yjs_ga";			//the dir file

    public static final String TEST_PIC_DIR = "yjs";
}
