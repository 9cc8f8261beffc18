package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil instantiates by this name: it joins the mappers of
 * the modules that have data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixdalio.app.livekit.cloudlivekit.DataBinderMapperImpl());
  }
}
