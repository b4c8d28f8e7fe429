/*
 * Empty subclass exposing ECLog's static level methods under the name Log.
 */
package ec02.utils;

public class Log extends ECLog
{	
}
