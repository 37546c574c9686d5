package uk.ac.calvidor.cs.img.oil.parser;

import java.io.Reader;
import java.net.URL;

import uk.ac.calvidor.cs.img.oil.data.Ontology;

/**
 * A parser that reads an ontology document into an Ontology.
 */
public interface Parser {
  /** Sets an option of the parser (e.g. "imports"); a parser ignores the ones it lacks. */
  void setOption(String name, int value);

  Ontology parseOntology(Reader reader) throws ParserException;

  Ontology parseOntology(URL url) throws ParserException;
}
