package androidx.databinding;

/**
 * The app's data binding mapper, as the data binding compiler writes it for the app: it asks the
 * mappers of the version's modules that have bound layouts (and the mappers those depend on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zennora.reader.jinshu.DataBinderMapperImpl());
        addMapper(new com.zennora.reader.jinshu.module_reader.DataBinderMapperImpl());
    }
}
