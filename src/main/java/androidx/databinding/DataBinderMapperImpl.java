/*
 * Registers one child mapper at construction; MergedDataBinderMapper then resolves bindings
 * through it.
 */
package androidx.databinding;

/**
 * DataBindingUtil loads this class by name; it hands over to the SDK's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fensanix.sdk.DataBinderMapperImpl());
    }
}
