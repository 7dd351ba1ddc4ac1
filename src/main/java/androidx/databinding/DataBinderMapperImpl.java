package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates by this name; the data-binding compiler
 * would generate it. It hands over to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelsavik.topstickers.DataBinderMapperImpl());
    }
}
