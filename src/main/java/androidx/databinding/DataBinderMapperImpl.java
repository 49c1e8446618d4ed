// The data-binding compiler generates this class per app: DataBindingUtil instantiates it and it
// merges the mappers of every package that has binding classes.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenmezo.mocktools.DataBinderMapperImpl());
        // Added by name: MergedDataBinderMapper loads it when a layout is not found in the
        // mappers above, so the mock tools' bindings work while the app's bindings do not all
        // compile yet.
        addMapper("com.soldador.masterapp.DataBinderMapperImpl");
    }
}
