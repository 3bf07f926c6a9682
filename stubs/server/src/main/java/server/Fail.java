// Part of the stand-in for the attendance back end: a refused request, answered with its result code and message.
package server;

class Fail extends RuntimeException {
    final int result;

    Fail(String message) { this(1, message); }

    Fail(int result, String message) {
        super(message);
        this.result = result;
    }
}
