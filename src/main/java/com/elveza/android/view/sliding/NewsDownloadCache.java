/*
 * Empty class with no fields or methods, holding no behavior.
 */
package com.elveza.android.view.sliding;

public class NewsDownloadCache {

}
