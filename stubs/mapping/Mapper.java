// Stand-in for Firebase encoders' Protobuf field annotation (renamed package mapping): stored in a
// field descriptor's property map under its annotation type.
package mapping;

public interface Mapper {
}
