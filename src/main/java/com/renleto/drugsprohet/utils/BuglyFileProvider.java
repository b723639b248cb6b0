/*
 * Subclasses the support-library FileProvider unchanged, so all file-sharing behaviour comes from
 * the inherited class.
 */
package com.renleto.drugsprohet.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
