#!/usr/bin/env python3
"""Recomputes excluded-sources.txt: compiles, lists each first-commit source that fails with its first error, and
repeats until the rest compiles. Run from the project root: `python3 build/exclusions.py [--all]`.
Without --all it starts from the current list (files only leave it by hand or with --all); with --all it tries
every source again. Reasons already written are kept for files that still fail.
"""
import os
import re
import subprocess
import sys

LIST = "excluded-sources.txt"
ERROR = re.compile(r"^(?:\[ERROR\] )?(?:e: )?(?:file://)?(/\S+?/target/src/(\S+?\.(?:kt|java)))[:\[](\S*?)\]? (.*)$")


def read():
    entries = {}
    if os.path.exists(LIST):
        for line in open(LIST, encoding="utf-8"):
            path, _, why = line.partition("#")
            if path.strip():
                entries[path.strip()] = why.strip()
    return entries


def write(entries):
    with open(LIST, "w", encoding="utf-8") as f:
        for path in sorted(entries):
            f.write("%s # %s\n" % (path, entries[path]))


def compile_errors(old):
    out = subprocess.run(["mvn", "-B", "-o", "-q", "compile"], capture_output=True, text=True).stdout
    errors = {}
    crash = re.search(r"File being compiled: \S+?/target/src/(\S+)", out)
    if crash:  # kapt's backend crashes on a file whose supertypes don't compile: blame that file
        return {"src/main/java/" + crash.group(1): "the Kotlin backend (kapt) crashes on it while its supertypes don't compile"}
    for m in re.finditer(r"target/kaptStubs/compile/(\S+?)\.java:\d+: error: (.*)", out):
        for ext in (".kt", ".java"):
            if os.path.exists("src/main/java/" + m.group(1) + ext):
                errors.setdefault("src/main/java/" + m.group(1) + ext, "kapt stub: " + m.group(2)[:140])
    lines = out.splitlines()
    for i, line in enumerate(lines):
        m = ERROR.match(line.strip())
        if m:
            path = "src/main/java/" + m.group(2)
            msg = re.sub(r"\s+", " ", m.group(4)).strip()
            if msg == "cannot find symbol" and i + 1 < len(lines):  # javac names the symbol on the next line
                msg += ": " + lines[i + 1].strip().replace("symbol:", "").strip()
            errors.setdefault(path, msg[:160])
    if not errors and "BUILD FAILURE" in out or ("[ERROR]" in out and not errors):
        sys.stderr.write(out[-4000:])
        write(old)
        sys.exit("build failed with no file to exclude (the list is left as it was)")
    return errors


def main():
    old = read()
    # with --all every source is tried again, but a class that is built once stays out
    entries = {p: w for p, w in old.items() if w.startswith("built once")} if "--all" in sys.argv else dict(old)
    while True:
        write(entries)
        errors = compile_errors(old)
        if not errors:
            break
        for path, msg in errors.items():
            entries[path] = old.get(path) or msg
        print("excluded %d files (+%d)" % (len(entries), len(errors)), flush=True)
    print("compiles with %d files excluded" % len(entries))


main()
