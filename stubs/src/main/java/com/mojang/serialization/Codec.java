// Stands in for DataFixerUpper's Codec: turns a value into plain data and back.
package com.mojang.serialization;

import java.util.Optional;

public interface Codec<A> {
    Object encode(A value);

    Optional<A> decode(Object encoded);
}
