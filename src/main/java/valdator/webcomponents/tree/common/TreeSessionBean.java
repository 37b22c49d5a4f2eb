package valdator.webcomponents.tree.common;

import java.io.Serializable;

/**
 * What the nodes of a tree need from the session to load their objects; applications add it in
 * a subclass.
 */
public class TreeSessionBean implements Serializable
{
}
