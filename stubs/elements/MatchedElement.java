// Stand-in for a context element of one particular kind (renamed package elements). Only named as
// a type here.
package elements;

import context.Element;

public interface MatchedElement extends Element {
}
