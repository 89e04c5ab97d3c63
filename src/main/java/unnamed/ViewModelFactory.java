/*
 * ViewModelProvider.Factory whose KClass and Class-with-extras create methods delegate to
 * ViewModelFactoryDefaults. The single-argument create refuses to build anything.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public ViewModel create(KClass kClass, CreationExtras creationExtras) {
        return ViewModelFactoryDefaults.create(this, kClass, creationExtras);
    }

    @Override
    public ViewModel create(Class cls, CreationExtras creationExtras) {
        return ViewModelFactoryDefaults.create(this, cls, creationExtras);
    }

    @Override
    public ViewModel create(Class modelClass) {
        CheckUtils.requireNonNull(modelClass);
        // Reaching this line always throws an IllegalStateException; a null modelClass throws a
        // NullPointerException first.
        throw new IllegalStateException("View Model should already have been created");
    }
}
