/*
 * Empty interface in the constant package, declaring no members.
 */
package ec02.interfaces.constant;

public interface IConfiguration {
}
