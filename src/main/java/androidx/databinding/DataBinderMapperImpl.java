package androidx.databinding;

/**
 * The app's data binding mapper, as the data binding compiler writes it for the app: it asks the
 * mapper of the version that has bound layouts (and the mappers that one depends on), and those of
 * the version's modules that it does not list.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zennora.reader.jinshu.DataBinderMapperImpl());
        addMapper(new com.zennora.reader.jinshu.module_playlet.DataBinderMapperImpl());
        addMapper(new com.zennora.reader.jinshu.module_category.DataBinderMapperImpl());
        addMapper(new com.zennora.reader.jinshu.module_reader.DataBinderMapperImpl());
    }
}
