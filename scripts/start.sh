#!/usr/bin/env bash
# Starts the program: the stand-in middleware on loopback, then the launcher under Robolectric (the
# app's host here). Prints the first screen's visible texts and writes its screenshot to
# target/screenshots/first-screen.png.
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=ProgramStartTest -Dsurefire.failIfNoSpecifiedTests=false
