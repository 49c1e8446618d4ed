// The data-binding compiler generates this class per app: DataBindingUtil instantiates it and it
// merges the mappers of every package that has binding classes.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenmezo.mocktools.DataBinderMapperImpl());
        addMapper(new com.soldador.masterapp.DataBinderMapperImpl());
    }
}
