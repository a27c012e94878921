package billing.consume

/** The iterator's next element. */
fun unwrapObject(iterator: Iterator<*>): Any? = iterator.next()
