/*
 * Builds one merged binding mapper from the mappers of two packages, looked up by name, so the
 * bindings of both modules resolve through a single object.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates (a normal build generates it). It merges the app's
 * mapper, which collects the MultiFix module's and the base adapters', and the module's own mapper.
 * Both are added by name, so each is used as soon as it is in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.melreTia.main");
    addMapper("com.galdero.multifix");
  }
}
