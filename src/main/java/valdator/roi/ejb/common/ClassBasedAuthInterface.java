/*
 * Reports whether class-based authorization is active for the implementer.
 */
package valdator.roi.ejb.common;

public interface ClassBasedAuthInterface {
	public boolean isClassBasedAuthActive();
}
