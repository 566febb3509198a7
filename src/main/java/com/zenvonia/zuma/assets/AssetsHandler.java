/*
 * Empty class that declares no fields or methods.
 */
package com.zenvonia.zuma.assets;

public class AssetsHandler {
}
