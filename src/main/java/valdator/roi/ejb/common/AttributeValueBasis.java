/*
 * Adds nothing to AttributeValue; typed value classes extend it as their base.
 */
package valdator.roi.ejb.common;

public class AttributeValueBasis
    extends AttributeValue
{
}
