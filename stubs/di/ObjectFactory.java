// Stand-in for Dagger's Factory (dagger.internal, renamed package di): a Provider.
package di;

import inject.ObjectProvider;

public interface ObjectFactory extends ObjectProvider {
}
