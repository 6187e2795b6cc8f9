/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): the error out parameter of the
 * Foundation-style calls; the callers pass null and read nothing from it.
 */
package eu.ixnoria.lib.foundation;

public class NSError {
}
