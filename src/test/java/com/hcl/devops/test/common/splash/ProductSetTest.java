package com.hcl.devops.test.common.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ProductSet prints its four sample products as built, by name, then by end year. */
class ProductSetTest {

	@Test
	void printsTheSamplesInTheThreeOrders() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Captures System.out; the finally restores it even if the constructor throws.
		System.setOut(new PrintStream(printed, true));
		try {
			new ProductSet();
		} finally {
			System.setOut(out);
		}

		List<String> lines = new ArrayList<>();
		// \R matches any line break, so \r\n output splits the same way.
		for (String line : printed.toString().split("\\R")) {
			// the sample names end in their letter: keep that and the year
			lines.add(line.replaceAll("^.* (\\w)\\. Copyright:", "$1 "));
		}
		// Headers and empty lines don't match the pattern and are kept as they are.
		assertEquals(List.of("Natural Order", "Z 1991", "B 2000", "S 2006", "A 2007", "",
				"Sorted by name", "A 2007", "B 2000", "S 2006", "Z 1991", "",
				"Sorted by Copyright", "Z 1991", "B 2000", "S 2006", "A 2007"), lines);
	}
}
