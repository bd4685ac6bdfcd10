// Stand-in for a library signal object (renamed package ui). Only named as a type here.
package ui;

public class Signal {
}
