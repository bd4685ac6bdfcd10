// Stand-in for a library session's specification (renamed package session). Only named as a type
// here.
package session;

public class SessionSpec {
}
